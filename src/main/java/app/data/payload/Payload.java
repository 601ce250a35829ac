/*
 * Request body serialized by Gson, each field under a one-letter JSON key. The action code is set
 * through a constructor or setter, and metadata is filled one entry at a time through putMetadata.
 */
package app.data.payload;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Payload  {
    @SerializedName("u")
    private int userId;

    @SerializedName("t")
    private String token;

    @SerializedName("m")
    private HashMap<String, Object> metadata;

    @SerializedName("a")
    private int action;

    public Payload(){

    }

    public Payload(int action){
        this.action = action;
    }

    public final int getAction(){
        return action;
    }

    public final int getUserId(){
        return userId;
    }

    /**
     * The map is created on first use, so a payload with no metadata keeps it null. The value
     * comes before the key, and a repeated key overwrites the earlier value.
     */
    public final void putMetadata(Object obj, String key){
        if(metadata == null){
            metadata = new HashMap<>();
        }
        metadata.put(key, obj);
    }

    public final void setAction(int action){
        this.action = action;
    }

    public final void setUserId(int userId){
        this.userId = userId;
    }

    public final void setToken(String token){
        this.token = token;
    }

}
