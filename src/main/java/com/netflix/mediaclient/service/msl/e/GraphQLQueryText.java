package com.netflix.mediaclient.service.msl.e;

/**
 * GraphQL query text as the requests send it.
 */
public final class GraphQLQueryText {
    private GraphQLQueryText() {
    }

    /**
     * The query on one line: each run of whitespace outside a quoted string becomes one space, with
     * none at either end; quoted strings (with their escapes) stay as written.
     */
    public static String singleLine(String query) {
        final StringBuilder out = new StringBuilder(query.length());
        boolean quoted = false;
        boolean space = false;
        for (int i = 0; i < query.length(); i++) {
            final char c = query.charAt(i);
            if (!quoted && Character.isWhitespace(c)) {
                space = out.length() > 0;
                continue;
            }
            if (space) {
                out.append(' ');
                space = false;
            }
            out.append(c);
            if (c == '\\' && quoted && i + 1 < query.length()) {
                out.append(query.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            }
        }
        return out.toString();
    }
}
