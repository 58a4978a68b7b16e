// Stand-in, under the name the text recognizers call, for Gson's JsonObject
// (com.google.gson.JsonObject): hands on to Gson.
package s5;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class j_2 extends g_2 {
    public j_2() {
        this(new JsonObject());
    }

    j_2(JsonObject object) {
        super(object);
    }

    // add
    public void o(String property, g_2 value) {
        ((JsonObject) element).add(property, value.element);
    }

    // get: null when the member is absent
    public g_2 q(String property) {
        JsonElement value = ((JsonObject) element).get(property);
        return value == null ? null : new g_2(value);
    }
}
