// Stand-in, under the name the text recognizers call, for Gson (com.google.gson.Gson): hands on
// to Gson.
package s5;

import com.google.gson.Gson;

public final class d_2 {
    private final Gson gson = new Gson();

    // toJson
    public String k(Object src) {
        return gson.toJson(src);
    }
}
