/*
 * Describes a generic type by its type arguments, owner type and raw type.
 */
package com.jaldevex.shoearttown.interfaces;

import java.lang.reflect.Type;

public interface ParameterizedType extends Type {

	Type[] getActualTypeArguments();

	Type getOwnerType();

	Type getRawType();

}
