// Stand-in, under the name the text recognizers call, for Gson's JsonPrimitive
// (com.google.gson.JsonPrimitive): hands on to Gson.
package s5;

import com.google.gson.JsonPrimitive;

public final class m_2 extends g_2 {
    public m_2(String value) {
        super(new JsonPrimitive(value));
    }
}
