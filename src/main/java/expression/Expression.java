/*
 * Builds and runs the expression trees of a small script language over a GameContext: each node
 * evaluates to an Object, and operator nodes hold left and right children plus a parent link that
 * ExpressionParser uses while inserting operators. Leaves return literals, keywords or context
 * fields read by reflection, and operators combine their children's values. An assignment
 * evaluates its right side, calls assign on the target node with an optional arithmetic char, then
 * calls reset on the target so array-index nodes can recycle the map copies they made.
 */
package expression;

import android.text.TextUtils;

import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.bean.MapBean;

import app.game.core.GameContext;
import app.game.map.MapLoader;
import app.game.map.MapRecycler;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Every evaluation failure here is raised as a RuntimeException, often wrapping the reflective
 * cause.
 */
public abstract class Expression {

    /**
     * Holds a name, string contents, map key or operator symbol. For a compound assignment it
     * holds only the arithmetic char, such as '+' for '+=', and for a plain '=' it is null.
     */
    public String text;

    public Expression left;
    public Expression right;
    public BinaryOperator parent;

    public void setParent(BinaryOperator parent) {
        this.parent = parent;
    }

    /**
     * Only called on operator nodes, since this is cast to BinaryOperator; setting the child's
     * parent here is what lets the parser climb to the root.
     */
    public void setLeft(Expression left) {
        this.left = left;
        this.left.setParent((BinaryOperator) this);
    }

    public void setRight(Expression right) {
        this.right = right;
        this.right.setParent((BinaryOperator) this);
    }

    public abstract Object evaluate(GameContext context);

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(left == null ? "" : left.toString())
                .append(text == null ? "" : text)
                .append(right == null ? "" : right.toString());
        return builder.toString();
    }

    /**
     * oper is 0 for '=' or the arithmetic char of a compound assignment; nodes that are not
     * assignable keep this throwing default.
     */
    public void assign(GameContext context, char oper, Object value) {
        throw new RuntimeException("语法不正确");
    }


    /**
     * With a nonzero oper the current field value is read and combined via compute first, so x+=2
     * on a field holding 3 stores 5.
     */
    public void assignField(Object object, Field field, char oper, Object value) {
        field.setAccessible(true);
        if (oper != 0) {
            try {
                value = compute(field.get(object), value, oper);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("语法不正确", e);
            }
        }
        try {
            Class<?> fieldClz = field.getType();
            // Arithmetic always yields Float, so numbers are narrowed to the field's primitive
            // type; without it Field.set would reject a Float for an int field. A field of any
            // other type takes the number as Field.set allows, or the assignment fails.
            if (value instanceof Number) {
                if (fieldClz.equals(int.class)) {
                    field.set(object, ((Number) value).intValue());
                } else if (fieldClz.equals(float.class)) {
                    field.set(object, ((Number) value).floatValue());
                } else {
                    field.set(object, value);
                }
            } else {
                field.set(object, value);
            }
        } catch (Exception e) {
            throw new RuntimeException("语法不正确", e);
        }
    }

    /**
     * All arithmetic runs in float, so ints past 2^24 lose precision and 7/2 gives 3.5. Division
     * by zero gives Infinity or NaN, not an exception.
     */
    public Number compute(Object left, Object right, char oper) {
        // Any boxed Number works on either side, so an int 5 plus the literal 0.5 gives 5.5; a
        // non-number, null or unknown operator char throws.
        if (left instanceof Number && right instanceof Number) {
            float leftF = ((Number) left).floatValue();
            float rightF = ((Number) right).floatValue();
            if (oper == '+') {
                return leftF + rightF;
            } else if (oper == '-') {
                return leftF - rightF;
            } else if (oper == '*') {
                return leftF * rightF;
            } else if (oper == '/') {
                return leftF / rightF;
            } else if (oper == '%') {
                return leftF % rightF;
            }
        }
        throw new RuntimeException("语法不正确");
    }

    /**
     * Walks the whole subtree after an assignment; only ArrayIndexOperator holds state to clear.
     */
    public void reset() {
        if (left != null) {
            left.reset();
        }
        if (right != null) {
            right.reset();
        }
    }

    public static class NumberLiteral extends Expression {
        public float value;

        @Override
        public Object evaluate(GameContext context) {
            // Returned boxed as Float, so numeric literals always take part as floats.
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static class StringLiteral extends Expression {
        @Override
        public Object evaluate(GameContext context) {
            return text;
        }

        @Override
        public String toString() {
            return "\"" + text + "\"";
        }
    }

    /**
     * A bare name: one of the keywords null, map, true and false, or a field of the context.
     */
    public static class VariableRef extends Expression {
        @Override
        public Object evaluate(GameContext context) {
            if ("null".equals(text)) {
                return null;
            } else if ("map".equals(text)) {
                // The string "map" is a marker that ArrayIndexOperator turns into loading a map by
                // number.
                return "map";
            } else if ("true".equals(text)) {
                return true;
            } else if ("false".equals(text)) {
                return false;
            } else {
                try {
                    // getDeclaredField sees only fields declared by the context's own runtime
                    // class, not inherited ones.
                    Class<?> clz = context.getClass();
                    Field field = clz.getDeclaredField(text);
                    field.setAccessible(true);
                    return field.get(context);
                } catch (Exception e) {
                    throw new RuntimeException("语法不正确", e);
                }
            }
        }

        @Override
        public void assign(GameContext context, char oper, Object value) {
            try {
                Class<?> clz = context.getClass();
                // Resolved the same way as evaluate, then written by assignField, so x+=1 updates
                // the context's field x in place.
                Field field = clz.getDeclaredField(text);
                assignField(context, field, oper, value);
            } catch (Exception e) {
                throw new RuntimeException("语法不正确", e);
            }
        }
    }

    /**
     * a[b]
     */
    public static class ArrayIndexOperator extends BinaryOperator {

        /**
         * Copy made by the last map[n] evaluation, left for reset to recycle; null for plain array
         * indexing.
         */
        public MapBean mapBean;

        @Override
        public Object evaluate(GameContext context) {
            Object object = left.evaluate(context);
            Object index = right.evaluate(context);
            if (!(index instanceof Number)) {
                throw new RuntimeException("语法不正确");
            }
            // intValue truncates, so an index of 2.9 would pick element 2.
            int i = ((Number) index).intValue();
            // For map[n], map n is loaded and the copy made by MapLoader.copyMap is returned,
            // rather than the loaded map itself, on each evaluation.
            if (object instanceof String && TextUtils.equals("map", (String) object)) {
                MapBean bean = MapLoader.getMap(i);
                mapBean = MapLoader.copyMap(bean);
                return mapBean;
            }
            // Array.get boxes primitive elements and throws when object is not an array or i is
            // out of range.
            return Array.get(object, i);
        }

        @Override
        public int precedence() {
            // Lower levels bind tighter; indexing and field access share the tightest, 1, and
            // equal levels group from the left.
            return 1;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(left == null ? "" : left.toString())
                    .append("[")
                    .append(right == null ? "" : right.toString())
                    .append("]");
            return builder.toString();
        }

        @Override
        public void assign(GameContext context, char oper, Object value) {
            Object array = left.evaluate(context);
            Object index = right.evaluate(context);
            if (!(index instanceof Number)) {
                throw new RuntimeException("语法不正确");
            }
            int i = ((Number) index).intValue();
            // Numbers, always Float, are narrowed for an int[], which Array.set would refuse them.
            if (oper != 0) {
                // For an int[] holding 4 at index 2, a[2]+=1 computes 5.0 from the old element and
                // stores 5.
                Object old = Array.get(array, i);
                value = compute(old, value, oper);
            }
            if (value instanceof Number && array.getClass().getComponentType() == int.class) {
                value = ((Number) value).intValue();
            }
            Array.set(array, i, value);
        }

        @Override
        public void reset() {
            // A node that made a map copy recycles it and does not reset its children; otherwise
            // the subtree is reset as usual.
            if (mapBean != null) {
                MapRecycler.recycle(mapBean);
            } else {
                super.reset();
            }
        }
    }

    /**
     * a[b]
     */
    public static class MapIndexOperator extends BinaryOperator {

        @Override
        public Object evaluate(GameContext context) {
            // Used for m[key], where the key is unquoted text in the brackets; an absent key
            // yields null.
            Object object = left.evaluate(context);
            Object index = right.evaluate(context);
            if (!(index instanceof String)) {
                throw new RuntimeException("语法不正确");
            }
            if (!(object instanceof Map)) {
                throw new RuntimeException("语法不正确");
            }
            return ((Map) object).get(index);
        }

        @Override
        public int precedence() {
            return 1;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(left == null ? "" : left.toString())
                    .append("[")
                    .append(right == null ? "" : right.toString())
                    .append("]");
            return builder.toString();
        }

        @Override
        public void assign(GameContext context, char oper, Object value) {
            Object array = left.evaluate(context);
            Object index = right.evaluate(context);
            if (!(index instanceof String) || !(array instanceof Map)) {
                throw new RuntimeException("语法不正确");
            }
            String key = (String) index;
            // Combining happens only when the key has a value; for an absent key m[k]+=3 stores 3.
            if (oper != 0) {
                Object old = ((Map) array).get(index);
                if (old != null) {
                    value = compute(old, value, oper);
                }
            }

            // Writes are accepted only into the game main object's keys, tools and gameArgs maps,
            // matched by identity. keys and gameArgs store the number narrowed to int, tools
            // stores a clone of the ToolProperty instead of the assigned instance, and any other
            // case throws.
            if (array == context.getGameMain().keys) {
                context.getGameMain().keys.put(key, ((Number) value).intValue());
            } else if (array == context.getGameMain().tools && value instanceof GameInformation.ToolProperty) {
                GameInformation.ToolProperty toolProperty = (GameInformation.ToolProperty)value;
                toolProperty = (GameInformation.ToolProperty) toolProperty.clone();
                context.getGameMain().tools.put(key, toolProperty);
            } else if (array == context.getGameMain().gameArgs) {
                context.getGameMain().gameArgs.put(key, ((Number) value).intValue());
            } else {
                throw new RuntimeException("不支持的map赋值,请添加Map实例");
            }
        }
    }

    /**
     * a.b
     */
    public static class FieldAccessOperator extends BinaryOperator {

        public FieldAccessOperator() {
            text = ".";
        }

        @Override
        public Object evaluate(GameContext context) {
            // Only the left is evaluated; right is a VariableRef whose text names a field declared
            // by the left value's runtime class, and a null left value also ends in the wrapped
            // exception. a.b.c groups as (a.b).c.
            Object value = left.evaluate(context);
            try {
                Field field = value.getClass().getDeclaredField(right.text);
                field.setAccessible(true);
                return field.get(value);
            } catch (Exception e) {
                throw new RuntimeException("语法不正确", e);
            }
        }

        @Override
        public int precedence() {
            return 1;
        }

        @Override
        public void assign(GameContext context, char oper, Object value) {
            Object object = left.evaluate(context);
            try {
                Field field = object.getClass().getDeclaredField(right.text);
                assignField(object, field, oper, value);
            } catch (Exception e) {
                throw new RuntimeException("语法不正确", e);
            }
        }
    }

    /**
     * a=b,a+=b
     */
    public static class AssignOperator extends BinaryOperator {

        @Override
        public Object evaluate(GameContext context) {
            // The right is evaluated first; for x*=2 oper is '*', and for '=' it is 0.
            Object res = right.evaluate(context);
            char oper = TextUtils.isEmpty(text) ? 0 : text.charAt(0);
            left.assign(context, oper, res);
            // Frees the map copies the target was reached through; a copy on the right is the
            // value assigned and stays as it is. The result is always null.
            left.reset();
            return null;
        }

        @Override
        public int precedence() {
            // 14 is looser than arithmetic, comparison and logic, so x=a+b>c stores the
            // comparison's result; comma, ':' and '?' are looser still.
            return 14;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(left == null ? "" : left.toString())
                    .append(text == null ? "" : text)
                    .append("=")
                    .append(right == null ? "" : right.toString());
            return builder.toString();
        }
    }

    /**
     * == < <= > >= !=
     */
    public static class ComparisonOperator extends BinaryOperator {

        @Override
        public Object evaluate(GameContext context) {
            Object leftValue = left.evaluate(context);
            Object rightValue = right.evaluate(context);
            // Numbers of any boxed type compare as floats, so an int field of 3 equals the literal
            // 3.
            if (leftValue instanceof Number && rightValue instanceof Number) {
                float leftF = ((Number)leftValue).floatValue();
                float rightF = ((Number)rightValue).floatValue();
                switch (text) {
                    case ">":
                        return leftF > rightF;
                    case ">=":
                        return leftF >= rightF;
                    case "<":
                        return leftF < rightF;
                    case "<=":
                        return leftF <= rightF;
                    case "!=":
                        return leftF != rightF;
                    case "==":
                        return leftF == rightF;
                    default:
                        throw new RuntimeException("语法不正确");
                }
            } else if (leftValue instanceof String && rightValue instanceof String) {
                String leftStr = (String) leftValue;
                String rightStr = (String) rightValue;
                switch (text) {
                    case "==":
                        return TextUtils.equals(leftStr, rightStr);
                    case "!=":
                        return !TextUtils.equals(leftStr, rightStr);
                    default:
                        throw new RuntimeException("语法不正确");
                }
            }
            // Other pairs, including null, compare by reference for == and !=, which is how
            // x==null is tested; ordering operators throw.
            switch (text) {
                case "==":
                    return leftValue == rightValue;
                case "!=":
                    return leftValue != rightValue;
                default:
                    throw new RuntimeException("语法不正确");
            }
        }

        @Override
        public int precedence() {
            return 6;
        }
    }

    /**
     * &&    ||
     */
    public static class LogicalAndOperator extends BinaryOperator {
        public LogicalAndOperator() {
            text = "&&";
        }

        @Override
        public Object evaluate(GameContext context) {
            Object leftValue = left.evaluate(context);
            // A false left decides the result, and the right is not evaluated.
            if (Boolean.FALSE.equals(leftValue)) {
                return false;
            }
            Object rightValue = right.evaluate(context);
            // A left that is not false needs both sides Boolean; null or a number on either side
            // throws.
            if (!(leftValue instanceof Boolean && rightValue instanceof Boolean)) {
                throw new RuntimeException("语法不正确");
            }
            return (Boolean)leftValue && (Boolean)rightValue;
        }

        @Override
        public int precedence() {
            // && at 11 binds tighter than || at 12, so a||b&&c groups as a||(b&&c).
            return 11;
        }
    }

    public static class LogicalOrOperator extends BinaryOperator {
        public LogicalOrOperator() {
            text = "||";
        }

        @Override
        public Object evaluate(GameContext context) {
            Object leftValue = left.evaluate(context);
            // A true left decides the result, and the right is not evaluated.
            if (Boolean.TRUE.equals(leftValue)) {
                return true;
            }
            Object rightValue = right.evaluate(context);
            if (!(leftValue instanceof Boolean && rightValue instanceof Boolean)) {
                throw new RuntimeException("语法不正确");
            }
            return (Boolean)leftValue || (Boolean) rightValue;
        }

        @Override
        public int precedence() {
            return 12;
        }
    }

    /**
     * + - * / %
     */
    public static class ArithmeticOperator extends BinaryOperator {

        @Override
        public Object evaluate(GameContext context) {
            Object leftValue = left.evaluate(context);
            Object rightValue = right.evaluate(context);
            return compute(leftValue, rightValue, text.charAt(0));
        }

        @Override
        public int precedence() {
            // Multiplicative 3 binds tighter than additive 4, so 1+2*3 gives 7.
            if ("+-".contains(text)) {
                return 4;
            } else if ("*/%".contains(text)){
                return 3;
            }
            return 4;
        }
    }

    /**
     * 条件
     */
    public static class ConditionalOperator extends BinaryOperator {
        public ConditionalOperator() {
            text = "?";
        }

        @Override
        public Object evaluate(GameContext context) {
            // The parser makes a ':' node the right child, holding both branches, so c?a:b
            // evaluates c and then only a or b; the condition is cast straight to Boolean.
            boolean condition = (Boolean)left.evaluate(context);
            if (!(right instanceof ColonOperator)) {
                throw new RuntimeException("语法不正确");
            }
            if (condition) {
                return right.left.evaluate(context);
            } else {
                return right.right.evaluate(context);
            }
        }

        @Override
        public int precedence() {
            // The loosest level, so everything before '?' becomes its condition, except that the
            // parser keeps a conditional inside an assignment's right side.
            return 100;
        }
    }

    public static class ColonOperator extends BinaryOperator {
        public ColonOperator() {
            text = ":";
        }

        @Override
        public Object evaluate(GameContext context) {
            return null;
        }

        @Override
        public int precedence() {
            // Just tighter than '?', so ':' lands under it; the comma at 98 is tighter again, so
            // c?a,b:d takes a,b as the true branch.
            return 99;
        }

    }

    /**
     * 逗号运算符,返回最后一个,比如,a()... b()返回后面的
     */
    public static class CommaOperator extends BinaryOperator {
        public CommaOperator() {
            text = ",";
        }

        @Override
        public Object evaluate(GameContext context) {
            // Both sides run left to right and the right's value wins when there is one, so
            // x=1,y=2 runs both assignments and yields null.
            Object leftValue = left == null ? null : left.evaluate(context);
            Object rightValue = right == null ? null : right.evaluate(context);
            return right != null ? rightValue : leftValue;
        }

        @Override
        public int precedence() {
            return 98;
        }
    }


    /**
     * precedence gives the binding level the parser compares when placing each new operator.
     */
    public static abstract class BinaryOperator extends Expression {
        public abstract int precedence();
    }
}
