/*
 * Holds an immutable pair of value and unit strings as a BundleEntry. Equality and hashing use
 * both fields, and writeToBundle stores them under the keys "value" and "unit".
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ValueWithUnit extends BundleEntry {
  public final String value;
  public final String unit;

  public ValueWithUnit(String value, String unit) {
    // A null value is rejected immediately, while unit goes through checkString alone.
    Objects.requireNonNull(value);
    this.value = ArgumentChecks.checkString(value);
    this.unit = ArgumentChecks.checkString(unit);
  }

  @Override
  public final String toString() {
    return ValueWithUnit.class.getSimpleName() + "{mValue=" + this.value + ", mUnit=" + this.unit + "}";
  }

  @Override
  public final boolean equals(Object other) {
    // The instanceof test comes first, so a null argument returns false.
    if (!(other instanceof ValueWithUnit)) return false;
    if (this == other) return true;
    if ((!Objects.equals(this.value, ((ValueWithUnit) other).value)) || (!Objects.equals(this.unit, ((ValueWithUnit) other).unit))) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.value, this.unit);
  }

  @Override
  public final void writeToBundle(Bundle bundle) {
    bundle.putString("value", this.value);
    bundle.putString("unit", this.unit);
  }
}
