/*
 * Lists the node kinds the tree builder dispatches on.
 */
package app.core.expression.engine.parser.node;

public enum NodeType {
    VALUE,
    LITERAL,
    NOT,
    OPERATOR,
    COMPARISON,
    AND,
    OR
}
