/*
 * Groups two enums, one for sort choices and one for time choices.
 */
package ru.galnozo.yaplakal.models;

public class Filter {

    public enum FilterSortState {
        TOP("rating"),
        WATCH("views"),
        COMMENT("posts"),
        NULL("");

        String alias;

        FilterSortState(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }
    }

    public enum FilterTimeState {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        ALL,
        NULL;

        /**
         * Derived from declaration order: DAY gives 1, WEEK 2 and so on up to NULL at 6, so
         * reordering the constants changes every period.
         */
        public int getPeriod() {
            return ordinal() + 1;
        }
    }
}
