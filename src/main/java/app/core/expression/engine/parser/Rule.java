/*
 * Contract for a compiled expression node: evaluated against named JSON inputs, described as text,
 * and typed.
 */
package app.core.expression.engine.parser;

import java.util.Map;

import org.json.JSONObject;

public interface Rule {
    Object apply(Map<String, JSONObject> params);

    String describe();

    app.core.expression.engine.parser.node.NodeType resolve();
}
