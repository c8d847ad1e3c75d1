package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Stand-in for the Realm database (whose native library only runs on Android devices). All data
 * of a configuration lives in one shared in-memory JSON store per process, which is saved to a
 * JSON file in the app's files folder whenever a write transaction commits.
 */
public class Realm {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static File filesDir;
    private static RealmConfiguration defaultConfig;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Remembers the app's files folder and forgets every store opened before. */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        STORES.clear();
        defaultConfig = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before using Realm.");
        }
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfig = configuration;
    }

    /** Opens the default store, reading its file and migrating it on first use. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfig == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String path = defaultConfig.file.getAbsolutePath();
        Store store = STORES.get(path);
        if (store == null) {
            store = new Store(defaultConfig);
            STORES.put(path, store);
        }
        store.checkVersion(defaultConfig);
        return new Realm(store);
    }

    public void beginTransaction() {
        checkOpen();
        store.backup = store.classes.deepCopy();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.backup = null;
        store.save();
    }

    /** Runs the transaction and commits it; on an exception the changes are undone. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.backup != null) {
                store.classes = store.backup;
                store.backup = null;
            }
            throw e;
        }
    }

    /** Stores a copy of the object, replacing any stored object with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Class<? extends RealmObject> clazz = object.getClass();
        JsonObject json = GSON.toJsonTree(object).getAsJsonObject();
        String key = null;
        for (Field field : fields(clazz)) {
            JsonElement value = json.get(field.getName());
            boolean isNull = value == null || value.isJsonNull();
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field.getName();
            }
            if (isNull && field.isAnnotationPresent(Required.class)) {
                throw new IllegalArgumentException("Field '" + field.getName() + "' is required");
            }
            if (isNull && field.getType() == RealmList.class) {
                json.add(field.getName(), new JsonArray()); // stored lists are never null
            }
        }
        JsonArray rows = store.table(clazz.getSimpleName());
        boolean replaced = false;
        for (int i = 0; i < rows.size() && !replaced; i++) {
            if (json.get(key).equals(rows.get(i).getAsJsonObject().get(key))) {
                rows.set(i, json);
                replaced = true;
            }
        }
        if (!replaced) {
            rows.add(json);
        }
        return (E) GSON.fromJson(json, clazz);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Ends this instance: it can neither query nor write after this. */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    void checkInTransaction() {
        if (store.backup == null) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Stored (non-static, non-transient) fields of a model class. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The data of one file: schema version and, per class name, an array of JSON objects. */
    static final class Store {
        private final File file;
        long version;
        JsonObject classes;
        JsonObject backup; // copy of classes taken when a write transaction begins

        Store(RealmConfiguration config) {
            file = config.file;
            if (file.exists()) {
                try {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    JsonObject root = JsonParser.parseString(text).getAsJsonObject();
                    version = root.get("schemaVersion").getAsLong();
                    classes = root.getAsJsonObject("classes");
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            } else {
                version = config.schemaVersion;
                classes = new JsonObject();
                save();
            }
        }

        void checkVersion(RealmConfiguration config) {
            if (version > config.schemaVersion) {
                throw new IllegalStateException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + version + ".");
            }
            if (version < config.schemaVersion) {
                if (config.migration == null) {
                    throw new IllegalStateException("Migration is required from version " + version
                            + " to " + config.schemaVersion + ", but no migration is set.");
                }
                config.migration.migrate(new DynamicRealm(classes), version, config.schemaVersion);
                version = config.schemaVersion;
                save();
            }
        }

        /** Stored objects of a class, or an empty array when the class has none. */
        JsonArray rows(String className) {
            JsonElement rows = classes.get(className);
            return rows == null ? new JsonArray() : rows.getAsJsonArray();
        }

        /** Stored objects of a class, creating the class when missing. */
        JsonArray table(String className) {
            if (!classes.has(className)) {
                classes.add(className, new JsonArray());
            }
            return classes.getAsJsonArray(className);
        }

        void save() {
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", version);
            root.add("classes", classes);
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
