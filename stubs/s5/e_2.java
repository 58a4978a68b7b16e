// Stand-in, under the name the text recognizers call, for Gson's JsonArray
// (com.google.gson.JsonArray): hands on to Gson.
package s5;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.Iterator;

public final class e_2 extends g_2 implements Iterable<g_2> {
    public e_2() {
        this(new JsonArray());
    }

    e_2(JsonArray array) {
        super(array);
    }

    // add
    public void o(g_2 value) {
        ((JsonArray) element).add(value.element);
    }

    // get
    public g_2 p(int index) {
        return new g_2(((JsonArray) element).get(index));
    }

    @Override
    public Iterator<g_2> iterator() {
        Iterator<JsonElement> elements = ((JsonArray) element).iterator();
        return new Iterator<g_2>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public g_2 next() {
                return new g_2(elements.next());
            }
        };
    }
}
