/*
 * Parses the six comparison tokens into a node that keeps the matched operator and evaluates its
 * first two operands. JSON null becomes Java null first. Equality accepts any values, while
 * ordering needs two numbers or two strings and returns false for any other pairing, nulls
 * included.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Map;

import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.node.NodeType;

public class ComparisonRule extends CompositeTokenRule {

    /**
     * ">=" and "<=" are listed before ">" and "<" because the first token that matches wins, and
     * ">" alone would match the start of ">=".
     */
    private static final String[] OPERATORS = {"==", "!=", ">=", "<=", ">", "<"};

    public String operator;

    public ComparisonRule() {
    }

    public ComparisonRule(String operator) {
        this.operator = operator;
    }

    @Override
    protected String[] tokens() {
        return OPERATORS;
    }

    @Override
    protected Rule create(String token) {
        return new ComparisonRule(token);
    }

    @Override
    public Object apply(Map<String, JSONObject> params) {
        Object left = operands.get(0).apply(params);
        Object right = operands.get(1).apply(params);
        if (left == JSONObject.NULL) {
            left = null;
        }
        if (right == JSONObject.NULL) {
            right = null;
        }
        if ("==".equals(operator)) {
            return same(left, right);
        }
        if ("!=".equals(operator)) {
            return !same(left, right);
        }
        int order;
        if (left instanceof Number && right instanceof Number) {
            order = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        } else if (left instanceof String && right instanceof String) {
            // Strings order by character codes, so "10" < "9" is true.
            order = ((String) left).compareTo((String) right);
        } else {
            return false;
        }
        switch (operator) {
            case ">=":
                return order >= 0;
            case "<=":
                return order <= 0;
            case ">":
                return order > 0;
            // Only "<" gets here, since "==" and "!=" returned earlier.
            default:
                return order < 0;
        }
    }

    private static boolean same(Object left, Object right) {
        if (left == null || right == null) {
            return left == right;
        }
        if (left instanceof Number && right instanceof Number) {
            // As doubles, Long 2 equals Double 2.0, which equals() would reject.
            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
        }
        return left.equals(right);
    }

    @Override
    public String describe() {
        return join(operator);
    }

    @Override
    public NodeType resolve() {
        return NodeType.COMPARISON;
    }

}
