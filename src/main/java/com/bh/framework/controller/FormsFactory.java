/*
 * Builds a Form for a controller by reflection. The form class name is the controller's name with
 * "Controller" replaced by "Form", and each one-argument setter receives the text of the EditText
 * whose R.id field name matches the property. It depends on BaseController.packageName having been
 * set by onCreateContent.
 */
package com.bh.framework.controller;

import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.Date;

public class FormsFactory {

	public static Form createForms(BaseController controller) {
		Form result = null;
		// Example: com.x.LoginController becomes com.x.LoginForm; newInstance needs a public
		// no-argument constructor.
		String AcitonName = controller.getClass().getName().replace("Controller", "Form");

		try {
			Class<?> c = Class.forName(AcitonName);
			result = (Form) c.newInstance();
			// getMethods lists public methods, inherited ones included, so setTag and
			// setTargetActivityID are filled the same way when matching views exist.
			Method methods[] = c.getMethods();

			for (int j = 0; j < methods.length; j++) {

				String name = methods[j].getName();
				if (name.startsWith("set")) {
					Class paramTypes[] = methods[j].getParameterTypes();
					if (paramTypes.length == 1) {
						String ClassName = paramTypes[0].getName();
						try {
							// Example: setUserName gives userName, which must match an R.id field
							// name exactly. A method named just "set" throws here and is caught
							// below, so it is skipped.
							name = String.valueOf(Character.toLowerCase(name.charAt(3))) + name.substring(4);
							String param = getValueFromXML(name, controller);
							// A missing view, a view that is not an EditText, or empty text all
							// leave the setter uncalled.
							if (param == null || param.equals(""))
								continue;
							// Setters taking any other parameter type are ignored.
							if (ClassName.equals("java.lang.String")) {
								methods[j].invoke(result, param);
							} else if (ClassName.equals("int") || ClassName.equals("java.lang.Integer")) {
								// Non-numeric text makes the Integer constructor throw
								// NumberFormatException; the catch below skips only this property.
								// The Long case below behaves the same.
								methods[j].invoke(result, new Integer(param));
							} else if (ClassName.equals("long") || ClassName.equals("java.lang.Long")) {
								methods[j].invoke(result, new Long(param));
							} else if (ClassName.equals("boolean") || ClassName.equals("java.lang.Boolean")) {
								methods[j].invoke(result, Boolean.valueOf(param));
							} else if (ClassName.equals("java.util.Date")) {
								// The legacy string-parsing Date constructor throws
								// IllegalArgumentException on text it cannot parse, which is
								// caught below.
								Date date = new Date(param);
								if (date != null) {
									methods[j].invoke(result, date);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			// A missing or non-instantiable form class leaves result null, so callers can receive
			// null.
			e.printStackTrace();
		}
		return result;
	}

	// 从XMl当中取值
	public static String getValueFromXML(String Name, BaseController controller) {
		try {
			// Reads the view ID as a static int field of R.id; a missing field throws
			// NoSuchFieldException and the method returns null.
			Class<?> c = Class.forName(BaseController.packageName + ".R$id");
			int viewId = c.getDeclaredField(Name).getInt(null);
			View view = controller.findViewById(viewId);
			// Only EditText contents are read; any other view type yields null.
			if (view instanceof EditText) {
				return ((EditText) view).getText().toString();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

}
