package common;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A named set of actions a view offers: the cut, copy and paste set, or the keyboard set. Each
 * action may carry a key; install binds every key on the view.
 */
public class Actions extends ActionMap
{
    private final InputMap keys = new InputMap();

    /**
     * Adds an action under its name. A null action is skipped; a null key adds no binding.
     */
    public void add(final String name, final KeyStroke key, final Action action)
    {
        if (action == null) return;
        put(name, action);
        if (key != null) keys.put(key, name);
    }

    /**
     * Binds the keys of this set on the view, for when it or a child has the focus.
     */
    public void install(final JComponent view)
    {
        final InputMap input = view.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke[] strokes = keys.keys();
        if (strokes == null) return;
        for (KeyStroke stroke : strokes)
        {
            final Object name = keys.get(stroke);
            input.put(stroke, name);
            view.getActionMap().put(name, get(name));
        }
    }
}
