/*
 * Turns a flat, source-ordered list of rules into one tree using an operand stack and an operator
 * stack. A binary operator first reduces every stacked operator of equal or higher precedence, so
 * equal operators group left. Each reduction attaches popped operands and pushes the node back as
 * an operand. expectOperand tracks what must come next, and a misplaced token throws
 * IllegalArgumentException quoting the expression up to endIdx.
 */
package app.core.expression.engine.parser.tree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import app.core.expression.engine.parser.CompositeRule;
import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.chain.rules.OperatorRule;
import app.core.expression.engine.parser.node.NodeType;

public class RuleTreeBuilder {

    public static Rule build(List<Rule> rules, String expr, int endIdx) {
        Deque<Rule> operands = new ArrayDeque<Rule>();
        Deque<Rule> operators = new ArrayDeque<Rule>();
        boolean expectOperand = true;
        for (Rule rule : rules) {
            NodeType type = rule.resolve();
            if (type == NodeType.VALUE || type == NodeType.LITERAL) {
                if (!expectOperand) {
                    throw error(expr, endIdx, "operator missing before " + rule.describe());
                }
                operands.push(rule);
                expectOperand = false;
            } else if (type == NodeType.NOT) {
                if (!expectOperand) {
                    throw error(expr, endIdx, "operator missing before !");
                }
                operators.push(rule);
            } else {
                if (expectOperand) {
                    throw error(expr, endIdx, "operand missing before " + type);
                }
                int level = precedence(rule);
                while (!operators.isEmpty() && precedence(operators.peek()) >= level) {
                    reduce(operators.pop(), operands);
                }
                operators.push(rule);
                expectOperand = true;
            }
        }
        if (expectOperand) {
            throw error(expr, endIdx, "operand missing at end");
        }
        while (!operators.isEmpty()) {
            reduce(operators.pop(), operands);
        }
        return operands.pop();
    }

    private static void reduce(Rule operator, Deque<Rule> operands) {
        CompositeRule node = (CompositeRule) operator;
        if (operator.resolve() == NodeType.NOT) {
            node.appendRule(operands.pop());
        } else {
            // For a - b, b is popped first and prepended, then a goes in front of it, keeping
            // source order.
            node.prependRule(operands.pop());
            node.prependRule(operands.pop());
        }
        operands.push(operator);
    }

    /**
     * In a + b * c, the * (4) finds + (3) below it, so + waits and the tree is a + (b * c); OR
     * falls to 0.
     */
    private static int precedence(Rule rule) {
        switch (rule.resolve()) {
            case NOT:
                return 5;
            case OPERATOR:
                return ((OperatorRule) rule).isMultiplicative() ? 4 : 3;
            case COMPARISON:
                return 2;
            case AND:
                return 1;
            default:
                return 0;
        }
    }

    private static IllegalArgumentException error(String expr, int endIdx, String reason) {
        return new IllegalArgumentException(reason + " in " + expr.substring(0, endIdx));
    }
}
