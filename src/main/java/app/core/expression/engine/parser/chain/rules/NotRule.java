/*
 * Parses a lone "!" into a node that negates the truthiness of its single operand. accepts()
 * refuses a "!" that begins "!=", so that is never read as negation.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Deque;
import java.util.Map;

import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.node.NodeType;

public class NotRule extends CompositeTokenRule {

    @Override
    protected String[] tokens() {
        return new String[]{"!"};
    }

    @Override
    protected boolean accepts(String expr, int idx, Deque<Rule> ruleStack) {
        return !expr.startsWith("!=", idx);
    }

    @Override
    protected Rule create(String token) {
        return new NotRule();
    }

    @Override
    public Object apply(Map<String, JSONObject> params) {
        return !TokenParser.truthy(operands.get(0).apply(params));
    }

    @Override
    public String describe() {
        // With one operand, join("") gives "(a)", so the text is "!(a)".
        return "!" + join("");
    }

    @Override
    public NodeType resolve() {
        return NodeType.NOT;
    }
}
