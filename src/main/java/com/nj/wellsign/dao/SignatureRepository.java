/*
 * The signed-in user's signature list: one lazily created instance of the named record store over
 * the addsigndata folder, keyed by each signature's name, so adding a signature with a stored name
 * replaces it.
 */
package com.nj.wellsign.dao;

import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.model.insert.Signature;

import java.util.List;

/** The signed-in user's uploaded signatures (name and object key), kept in the user's signature folder. */
public class SignatureRepository extends NamedRecordStore<Signature> {
    private static SignatureRepository instance;

    private SignatureRepository() {
        // The TypeToken subclass keeps List<Signature> for Gson.
        super("addsigndata", new TypeToken<List<Signature>>() { }.getType());
    }

    /**
     * Synchronized, so concurrent first calls create one instance.
     */
    public static synchronized SignatureRepository getInstance() {
        if (instance == null) {
            instance = new SignatureRepository();
        }
        return instance;
    }

    @Override
    protected String nameOf(Signature record) {
        return record.name;
    }

    public void addSignature(Signature signature) {
        put(signature);
    }

    public void deleteSignature(String name) {
        delete(name);
    }
}
