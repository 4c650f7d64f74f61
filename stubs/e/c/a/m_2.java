// Stands in for the obfuscated libGDX InputMultiplexer (R8 name m): a(processor) is addProcessor.
package e.c.a;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public class m_2 extends InputMultiplexer {

    public void a(InputProcessor processor) {
        addProcessor(processor);
    }
}
