/*
 * Parses the five arithmetic tokens into nodes holding the operator character and evaluates them
 * on two operands. "+" with a string operand concatenates, and a non-number operand gives null.
 * Numbers use long arithmetic unless either side is a Double or Float or the operator is division.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Deque;
import java.util.Map;

import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.node.NodeType;

public class OperatorRule extends CompositeTokenRule {

    private static final String[] OPERATORS = {"+", "-", "*", "/", "%"};

    public char operator;

    public OperatorRule() {
    }

    public OperatorRule(char operator) {
        this.operator = operator;
    }

    @Override
    protected String[] tokens() {
        return OPERATORS;
    }

    @Override
    protected boolean accepts(String expr, int idx, Deque<Rule> ruleStack) {
        Rule last = ruleStack.peek();
        boolean operandBefore = last != null
                && (last.resolve() == NodeType.VALUE || last.resolve() == NodeType.LITERAL);
        // A minus counts as an operator only right after a value or literal on the stack. In a - 1
        // the top is the ValueRule for a, while at the start of -1 the stack is empty and the
        // minus falls through.
        return operandBefore || expr.charAt(idx) != '-';
    }

    @Override
    protected Rule create(String token) {
        return new OperatorRule(token.charAt(0));
    }

    public boolean isMultiplicative() {
        return operator == '*' || operator == '/' || operator == '%';
    }


    @Override
    public Object apply(Map<String, JSONObject> params) {
        Object left = operands.get(0).apply(params);
        Object right = operands.get(1).apply(params);
        if (operator == '+' && (left instanceof String || right instanceof String)) {
            // 3 + "x" gives "3x", and a null beside a string becomes the text "null".
            return String.valueOf(left) + right;
        }
        if (!(left instanceof Number) || !(right instanceof Number)) {
            return null;
        }
        Number a = (Number) left;
        Number b = (Number) right;
        boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
        // Division always runs in doubles, so 7 / 2 gives 3.5 and 7 / 0 gives Infinity. % by an
        // integer zero also switches to doubles and gives NaN instead of throwing.
        if (integral && operator != '/' && !(operator == '%' && b.longValue() == 0)) {
            long x = a.longValue();
            long y = b.longValue();
            switch (operator) {
                case '+':
                    return x + y;
                case '-':
                    return x - y;
                case '*':
                    return x * y;
                default:
                    return x % y;
            }
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        switch (operator) {
            case '+':
                return x + y;
            case '-':
                return x - y;
            case '*':
                return x * y;
            case '/':
                return x / y;
            default:
                return x % y;
        }
    }

    @Override
    public String describe() {
        return join(String.valueOf(operator));
    }

    @Override
    public NodeType resolve() {
        return NodeType.OPERATOR;
    }

}
