// Stand-in for App Indexing's Action (play-services-appindexing is not served at 8.4.0): what the user does
// with a piece of content (a schema.org action type and its object), to be reported to the index.
package com.google.android.gms.appindexing;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final Thing object;

    Action(String type, Thing object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", name=" + (object == null ? null : object.name)
                + ", url=" + (object == null ? null : object.url) + "}";
    }

    public static final class Builder {
        private final String type;
        private Thing object;

        public Builder(String actionType) {
            this.type = actionType;
        }

        public Builder setObject(Thing thing) {
            this.object = thing;
            return this;
        }

        public Action build() {
            if (object == null) {
                throw new IllegalArgumentException("setObject is required before calling build().");
            }
            return new Action(type, object);
        }
    }
}
