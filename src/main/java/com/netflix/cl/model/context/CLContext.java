package com.netflix.cl.model.context;

import com.netflix.cl.model.CLModel;

/**
 * A context: a fact about the app or device that the Logger attaches to every event logged while
 * it is in force. The Logger keeps one context per class.
 */
public abstract class CLContext extends CLModel {
}
