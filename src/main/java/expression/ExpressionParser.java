/*
 * Turns a script into one expression tree per statement, stored in expressions in source order.
 * The constructor strips whitespace and splits on ';' outside string literals, then calls
 * parseOperator for each statement. parseOperator pulls operand and operator tokens alternately
 * from nextToken and inserts each operator by precedence, linking nodes through parent fields.
 * source, position and pending hold the scanner state of the statement being parsed. Grouping
 * comes only from precedence; there are no parentheses.
 */
package expression;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionParser {

    /**
     * Scanner state: the current statement, the next unread index, and a token already read that
     * nextToken must return next.
     */
    public String source;
    public Expression pending;
    public int position;

    public List<Expression> expressions;

    public ExpressionParser(String code) {
        // Whitespace is stripped and each ';' separates one statement, both only outside string
        // literals (where an even number of '"' follows).
        String outside = "(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
        String[] expressionAry = code.replaceAll("[ \r\t\n]" + outside, "").split(";" + outside);
        expressions = new ArrayList<>();
        for (int i = 0; i < expressionAry.length; i++) {
            position = 0;
            source = expressionAry[i];
            if (TextUtils.isEmpty(source)) {
                continue;
            }
            Expression expression = parseOperator(null);
            // The call may return a node that a later, looser operator climbed above, so the root
            // is found through parent links; for a+b*c-d it returns + while - is the root.
            while (expression.parent != null) {
                expression = expression.parent;
            }
            expressions.add(expression);
        }

    }

    /**
     * Recursive precedence climbing. pre is the operator still waiting for a right operand. Each
     * call reads one operand and the next operator. It assumes operands and operators strictly
     * alternate; a minus before a number is read with it as a negative literal. A '?' after an
     * assignment's operand stays in its right side, as in C: x = c ? a : b.
     */
    public final Expression parseOperator(Expression.BinaryOperator pre) {
        // The cast assumes an operator follows each operand; null here marks the end of the
        // statement.
        Expression expression = nextToken();
        Expression.BinaryOperator operator = (Expression.BinaryOperator) nextToken();
        boolean conditional = operator instanceof Expression.ConditionalOperator;

        if (operator == null) {
            if (pre == null) {
                return expression;
            }
            pre.setRight(expression);
            return pre;
        }else if (pre == null) {
            operator.setLeft(expression);
            return parseOperator(operator);
        }
        // The new operator binds no tighter than pre, so pre takes the operand as its right, and
        // the new operator climbs past ancestors binding at least as tightly; for a*b+c, * gets b
        // and + takes * as its left.
        if (operator.precedence() >= pre.precedence() && !(conditional && pre instanceof Expression.AssignOperator)) {
            pre.setRight(expression);
            Expression.BinaryOperator oper = pre.parent;
            while (oper != null) {
                // Stops at a looser ancestor, or at an assignment when the new operator is '?', so
                // x=a+c?b:d keeps the whole conditional in the assignment's right side.
                if (operator.precedence() < oper.precedence() || conditional && oper instanceof Expression.AssignOperator) {
                    break;
                }
                pre = oper;
                oper = pre.parent;
            }
            // A looser ancestor keeps its place and the new operator takes over its right child;
            // without one, the climbed-to top becomes the new operator's left.
            if (oper != null) {
                operator.setLeft(oper.right);
                oper.right = operator;
                oper.right.setParent(oper);
            } else {
                operator.left = pre;
                operator.left.setParent(operator);
            }
            return parseOperator(operator);
        } else {
            // A tighter operator takes the operand as its left and becomes pre's right; the rest
            // is parsed beneath it, and pre is returned even if a later operator climbs above it.
            operator.setLeft(expression);
            pre.right = operator;
            pre.right.setParent(pre);
            parseOperator(operator);
            return pre;
        }
    }

    // 词法解析
    public final Expression nextToken () {
        // 数字 字母 字符串 运算符(. [ ] = += -= *= /= %= + - * / % == != < <= > >= && || ? : ,)
        if (pending != null) {
            // 需要再次返回,而引起乱序
            Expression expression = pending;
            // pending is the index literal read along with '[', so the operand still follows its
            // operator in the token order.
            pending = null;
            return expression;
        }
        // End of statement yields null, which parseOperator reads as no further operator.
        if (position >= source.length()) {
            return null;
        }
        Expression.BinaryOperator operator = null;
        char letter = source.charAt(position);
        char nextLetter = position < source.length() - 1 ? source.charAt(position + 1) : 0;
        // Identifiers start with a letter or '_' and go on with letters, digits and '_'.
        if (Character.isLetter(letter) || letter == '_') {
            StringBuilder builder = new StringBuilder();
            do {
                letter = source.charAt(position);
                if (Character.isLetterOrDigit(letter) || letter == '_') {
                    builder.append(letter);
                } else {
                    break;
                }
                position++;
            } while (position < source.length());
            // Every name becomes a VariableRef, keywords included; they are told apart only at
            // evaluation.
            Expression.VariableRef ref = new Expression.VariableRef();
            ref.text = builder.toString();
            return ref;
        } else if (Character.isDigit(letter)) {
            return parseNumber();
        } else if (letter == '"') {
            position++;
            return parseString(letter);
        } else if (letter == '?') {
            operator = new Expression.ConditionalOperator();
            position++;
        } else if (letter == ':') {
            operator = new Expression.ColonOperator();
            position++;
        } else if (letter == ',') {
            operator = new Expression.CommaOperator();
            position++;
        } else if (letter == '.') {
            operator = new Expression.FieldAccessOperator();
            position++;
        } else if (letter == '[') {
            position++;
            // A digit selects an array index: its literal goes to pending and the extra step skips
            // the ']' after it. Otherwise the key is raw text up to ']', so m[red] uses the key
            // red without quotes.
            if (Character.isDigit(source.charAt(position))) {
                operator = new Expression.ArrayIndexOperator();
                pending = parseNumber();
                position++;
            } else {
                operator = new Expression.MapIndexOperator();
                pending = parseString(']');
            }
        } else if (letter == '-' && Character.isDigit(nextLetter)
                && (position == 0 || "=+-*/%<>!&|?:,".indexOf(source.charAt(position - 1)) >= 0)) {
            // A minus where an operand is due starts a negative literal.
            position++;
            // For x=-3 the -3 is one literal, while in a[0]-1 the ']' before the minus makes it
            // subtraction.
            Expression.NumberLiteral literal = parseNumber();
            literal.value = -literal.value;
            return literal;
        } else if (letter == '=' || letter == '+' || letter == '-' || letter == '*' || letter =='/' || letter == '%') {
            // '==' is checked first so it is not taken as assignment; another char followed by '='
            // makes a compound assignment whose text is that char, so '-=' gets '-'.
            if (letter == '=' && nextLetter == '=') {
                operator = new Expression.ComparisonOperator();
                operator.text = "==";
                position += 2;
            } else if (nextLetter == '=') {
                operator = new Expression.AssignOperator();
                operator.text = "" + letter;
                position += 2;
            } else if (letter == '='){
                operator = new Expression.AssignOperator();
                position ++;
            } else {
                operator = new Expression.ArithmeticOperator();
                operator.text = "" + letter;
                position ++;
            }
        } else if (letter == '!') {
            if (nextLetter == '=') {
                operator = new Expression.ComparisonOperator();
                operator.text = "!=";
                position += 2;
            } else {
                throw new RuntimeException("语法不支持");
            }
        } else if (letter == '>' || letter == '<') {
            operator = new Expression.ComparisonOperator();
            if (nextLetter == '=') {
                operator.text = "" + letter + "=";
                position += 2;
            } else {
                operator.text = "" + letter;
                position += 1;
            }
        }  else if (letter == '&') {
            if (nextLetter == '&') {
                operator = new Expression.LogicalAndOperator();
                position += 2;
            } else {
                throw new RuntimeException("语法不支持");
            }
        } else if (letter == '|') {
            if (nextLetter == '|') {
                operator = new Expression.LogicalOrOperator();
                position += 2;
            } else {
                throw new RuntimeException("语法不支持");
            }
        } else {
            // Any other character, such as a parenthesis, is not part of the syntax.
            throw new RuntimeException("语法不支持");
        }
        return operator;
    }

    public final Expression.NumberLiteral parseNumber() {
        StringBuilder builder = new StringBuilder();
        do {
            char c = source.charAt(position);
            // Takes digits and dots, so in 12.5+x the literal is 12.5 and position stops at '+'.
            if (Character.isDigit(c) || c == '.') {
                builder.append(c);
            } else {
                break;
            }
            position++;
        } while (position < source.length());
        Expression.NumberLiteral literal = new Expression.NumberLiteral();
        literal.value = Float.valueOf(builder.toString());
        return literal;
    }

    public final Expression.StringLiteral parseString(char stopChar) {
        StringBuilder builder = new StringBuilder();
        char letter;
        for (;;) {
            // The stop char is consumed but not kept; quoted strings stop at '"' and map keys at
            // ']', and there are no escapes.
            letter = source.charAt(position);
            position++;
            if (letter == stopChar) {
                break;
            }
            builder.append(letter);
        }
        Expression.StringLiteral literal = new Expression.StringLiteral();
        literal.text = builder.toString();
        return literal;
    }
}
