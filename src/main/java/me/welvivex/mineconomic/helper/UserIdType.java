/*
 * Names the two kinds of user id: usernames and UUIDs.
 */
package me.welvivex.mineconomic.helper;

public enum UserIdType {
  USERNAME, UUID
}
