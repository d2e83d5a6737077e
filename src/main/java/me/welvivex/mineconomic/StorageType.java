/*
 * Enumerates six storage back ends by name; reordering the constants changes each one's ordinal
 * value.
 */
package me.welvivex.mineconomic;

public enum StorageType {
    YAML,
    JSON,
    @SuppressWarnings("SpellCheckingInspection")
    SQLITE,
    @SuppressWarnings("SpellCheckingInspection") MYSQL,
    @SuppressWarnings("SpellCheckingInspection") MONGODB,
    @SuppressWarnings("SpellCheckingInspection") H2
}
