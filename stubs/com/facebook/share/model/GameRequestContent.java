/*
 * Stand-in for the Facebook SDK's GameRequestContent (a sign-in service, not rebuilt): a game
 * request's message and its recipients (ids joined by commas).
 */
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;
    private final String to;

    private GameRequestContent(String message, String to) {
        this.message = message;
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public static final class Builder {
        private String message;
        private String to;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, to);
        }
    }
}
