/*
 * Stand-in for Realm's RealmObject (see Realm in this folder): the base of the stored row classes.
 */
package io.realm;

public abstract class RealmObject {
}
