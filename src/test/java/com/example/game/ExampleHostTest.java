package com.example.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example game; the SDK stops at GameAppContext's hidden class lookup. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {
    @Test
    public void theGameStartsTheSdkUpToTheHiddenLookup() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        assertTrue(game.outcome, game.outcome.contains("hidden class"));
    }
}
