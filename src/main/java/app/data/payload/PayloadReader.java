/*
 * Reads a Gson-parsed reply made of an action code and a metadata map. Gson fills the untyped
 * values of that map with Double for numbers, LinkedTreeMap for objects and ArrayList for arrays.
 * The accessors turn these back into usable values: numbers become int, and nested maps become new
 * instances that fill themselves through MapLoadable.loadFromMap. Lists and integer-keyed maps of
 * either kind are converted element by element.
 */
package app.data.payload;

import app.game.timer.KeyNullException;

import com.google.gson.internal.LinkedTreeMap;

import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayloadReader {
    @SerializedName("m")
    private HashMap<String, Object> metadata;

    @SerializedName("a")
    private int action;

    public PayloadReader(){

    }

    public PayloadReader(int action){
        this.action = action;
    }

    public final Object getValue(String key){
        return metadata.get(key);
    }

    public final int getAction(){
        return action;
    }

    public final String getId(){
        return (String) metadata.get("i");
    }

    /**
     * The class needs a no-arg constructor and must implement MapLoadable. The stored value must
     * be a LinkedTreeMap, or the cast fails.
     */
    public final Object getObject(Class cls, String key) throws IllegalAccessException, InstantiationException{
        LinkedTreeMap obj = (LinkedTreeMap) metadata.get(key);
        // The instance is built through the no-arg constructor before the map is loaded into it. A
        // missing key passes null to loadFromMap.
        Object obj_ret = cls.newInstance();
        ((MapLoadable)obj_ret).loadFromMap(obj);
        return obj_ret;
    }

    public final int getInt(String key) throws KeyNullException {
        // Gson holds every JSON number as Double, so the cast works for numbers and intValue
        // truncates, e.g. 2.0 and 2.9 both give 2. A missing map and a missing key both end in
        // KeyNullException.
        Double value = metadata == null ? null : (Double) metadata.get(key);
        if(value == null){
            throw new KeyNullException(key);
        } else {
            return value.intValue();
        }
    }

    public final int getIntOrDefault(int def, String key){
        // Any failure inside getInt also yields def, such as a value that is not a number failing
        // the Double cast.
        if(metadata == null || metadata.get(key) == null){
            return def;
        } else {
            try {
                return getInt(key);
            } catch (Exception e){
                return def;
            }
        }

    }

    public final ArrayList getList(Class cls, String key) throws IllegalAccessException, InstantiationException{
        if(metadata != null) {
            ArrayList list = new ArrayList();
            ArrayList array = (ArrayList) metadata.get(key);
            if(array != null) {
                for (Object obj : array) {
                    // Integer elements arrive as Double and are narrowed. Other non-primitive
                    // classes are built from their nested map, and primitive class objects keep
                    // the raw element.
                    if (cls == Integer.class){
                        list.add(((Double)obj).intValue());
                    } else {
                        if (!cls.isPrimitive()) {
                            Object obj_ret = cls.newInstance();
                            ((MapLoadable) obj_ret).loadFromMap((LinkedTreeMap) obj);
                            list.add(obj_ret);
                        } else {
                            list.add(obj);
                        }
                    }
                }
                // An empty array gives an empty list. Null is returned only when metadata or the
                // key is absent.
                return list;
            }
        }
        return null;
    }

    public final HashMap getIntMap(String key, Class cls) throws IllegalAccessException, InstantiationException {
        HashMap hashMap = null;
        if (metadata != null) {
            hashMap = new HashMap<>();
            LinkedTreeMap jo = (LinkedTreeMap) metadata.get(key);
            Set<Map.Entry<String, Object>> entrySet = jo.entrySet();

            for (Iterator i = entrySet.iterator(); i.hasNext(); ) {
                Map.Entry<String, Object> entrySet2 = (Map.Entry) i.next();
                // JSON object keys are strings, so each is parsed to Integer, e.g. "7" becomes 7.
                // A key that is not a number throws NumberFormatException.
                Integer num = Integer.parseInt(entrySet2.getKey());
                if (!cls.isPrimitive()) {
                    Object obj_ret = cls.newInstance();
                    ((MapLoadable) obj_ret).loadFromMap((LinkedTreeMap) entrySet2.getValue());
                    hashMap.put(num, obj_ret);
                } else {
                    hashMap.put(num, entrySet2.getValue());
                }
            }
        }
        // The result is null only when metadata is absent.
        return hashMap;
    }

    public final void reset() {
        action = 38;
    }
}
