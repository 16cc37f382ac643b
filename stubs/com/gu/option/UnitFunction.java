// Stand-in for com.gu.option.UnitFunction, which dirchooser 3.2 needs and no registry serves:
// a function that takes a value and returns nothing.
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
