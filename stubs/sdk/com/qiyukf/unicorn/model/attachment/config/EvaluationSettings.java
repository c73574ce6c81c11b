// Stand-in for the customer-service SDK's evaluation settings: how many rating options a session
// offers and their names and values, best first.
package com.qiyukf.unicorn.model.attachment.config;

import java.io.Serializable;
import java.util.List;

public final class EvaluationSettings {

    private EvaluationSettings() {
    }

    public static class EvaluationConfig implements Serializable {

        private int optionCount;
        private List<Item> items;

        public int getOptionCount() {
            return optionCount;
        }

        public List<Item> getItems() {
            return items;
        }

        public static class Item implements Serializable {

            private String name;
            private int value;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
