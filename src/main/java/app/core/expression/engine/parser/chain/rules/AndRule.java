/*
 * Parses "&&" into a node that yields TRUE only when every operand is truthy, checking left to
 * right and returning FALSE at the first falsy one without evaluating the rest.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Map;

import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.node.NodeType;

public class AndRule extends CompositeTokenRule {

    @Override
    protected String[] tokens() {
        return new String[]{"&&"};
    }

    @Override
    protected Rule create(String token) {
        return new AndRule();
    }

    @Override
    public Object apply(Map<String, JSONObject> params) {
        for (Rule operand : operands) {
            if (!TokenParser.truthy(operand.apply(params))) {
                return Boolean.FALSE;
            }
        }
        // With no operands the loop is skipped and the result is TRUE.
        return Boolean.TRUE;
    }

    @Override
    public String describe() {
        return join("&&");
    }

    @Override
    public NodeType resolve() {
        return NodeType.AND;
    }
}
