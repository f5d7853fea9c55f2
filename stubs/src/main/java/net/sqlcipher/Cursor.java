// Stand-in for SQLCipher's net.sqlcipher.Cursor (the served library needs Android native code that Robolectric
// can't load): the platform's cursor, as the signing SDK reads it.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
