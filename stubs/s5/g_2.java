// Stand-in, under the name the text recognizers call, for Gson's JsonElement
// (com.google.gson.JsonElement): hands on to Gson.
package s5;

import com.google.gson.JsonElement;

public class g_2 {
    final JsonElement element;

    g_2(JsonElement element) {
        this.element = element;
    }

    // getAsJsonArray
    public e_2 e() {
        return new e_2(element.getAsJsonArray());
    }

    // getAsJsonObject
    public j_2 f() {
        return new j_2(element.getAsJsonObject());
    }

    // getAsString
    public String h() {
        return element.getAsString();
    }

    // getAsFloat
    public float c() {
        return element.getAsFloat();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
