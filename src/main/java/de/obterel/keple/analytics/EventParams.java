/*
 * Holds one key and value pair for analytics events, with integer values stored as decimal
 * strings.
 */
package de.obterel.keple.analytics;

public interface EventParams {
    final class EventParam {
        public String key;
        public String value;

        public EventParam(String key, int value) {
            this.key = key;
            this.value = Integer.toString(value);
        }
    }

}
