// Stand-in, under the name the text recognizers call, for Gson's JsonParser
// (com.google.gson.JsonParser): hands on to Gson.
package s5;

import com.google.gson.JsonParser;

public final class l_2 {
    private l_2() {
    }

    // parseString
    public static g_2 c(String json) {
        return new g_2(JsonParser.parseString(json));
    }
}
