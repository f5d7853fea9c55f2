/*
 * The signed-in user's seal list: one lazily created instance of the named record store over the
 * sealdata folder, keyed by each seal's name, so adding a seal whose name is already stored
 * replaces it.
 */
package com.nj.wellsign.dao;

import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.model.insert.Seal;

import java.util.List;

/** The signed-in user's uploaded seals (address and name), kept in the user's seal folder. */
public class SealRepository extends NamedRecordStore<Seal> {
    private static SealRepository instance;

    private SealRepository() {
        // The anonymous TypeToken subclass keeps the List<Seal> element type for Gson to read and
        // write.
        super("sealdata", new TypeToken<List<Seal>>() { }.getType());
    }

    public static synchronized SealRepository getInstance() {
        if (instance == null) {
            instance = new SealRepository();
        }
        return instance;
    }

    @Override
    protected String nameOf(Seal record) {
        return record.name;
    }

    public void addSeal(Seal seal) {
        put(seal);
    }

    public void deleteSeal(String name) {
        delete(name);
    }
}
