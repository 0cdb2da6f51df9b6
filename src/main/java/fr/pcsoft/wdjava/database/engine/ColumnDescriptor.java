/*
 * Immutable metadata for one column: name, label, type, plus an optional expression and alias. The
 * expression and alias getters turn null into an empty string. Use isComputed, which tests the raw
 * fields, to tell a computed column from a plain one.
 */
package fr.pcsoft.wdjava.database.engine;

public class ColumnDescriptor {
   private final String name;
   private final String label;
   private final String type;
   private final String expression;
   private final String alias;

   public String getType() {
      return this.type;
   }

   public String getAlias() {
      return this.alias == null ? "" : this.alias;
   }

   public ColumnDescriptor(String name, String label, String type, String expression, String alias) {
      this.name = name;
      this.label = label;
      this.type = type;
      this.expression = expression;
      this.alias = alias;
   }

   public String getName() {
      return this.name;
   }

   public String getExpression() {
      return this.expression == null ? "" : this.expression;
   }

   public boolean isComputed() {
      return this.expression != null || this.alias != null;
   }

   public String getLabel() {
      return this.label;
   }
}
