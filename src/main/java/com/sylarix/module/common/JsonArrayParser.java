/*
 * Parses JSON text into model objects or lists, using a Gson built per call. Fields whose type is
 * a java.text.Format are always skipped. In mode 1, a superclass field hidden by a same-named
 * field lower in the hierarchy is skipped too. The strategy reads parseMode while parsing, so set
 * the mode before calling a parse method.
 */
package com.sylarix.module.common;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sylarix.module.util.StringUtils2;

import java.lang.reflect.Field;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * 用 Gson 把 JSON 文本解析成模型，JSON 的 key 即模型的字段名
 */
public class JsonArrayParser<T> {

	/**
	 * 模式 1：子类重新声明了父类的同名字段时只取子类的（Gson 默认对此报错）
	 */
	private static final int MODE_SUBCLASS_FIELDS = 1;

	/**
	 * 0 is the default, in which only Format fields are skipped.
	 */
	private int parseMode = 0;

	public void setParseMode(int parseMode) {
		this.parseMode = parseMode;
	}

	/**
	 * JSON 数组文本 → 列表；文本为空时返回空列表
	 */
	public <E> List<E> parseList(String json, Class<E> cls) {
		if (StringUtils2.isEmpty(json)) {
			return new ArrayList<E>();
		}
		// TypeToken builds the List<cls> type at runtime, since the element type cannot be taken
		// from the generic parameter alone.
		return gson(cls).fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}

	/**
	 * JSON 对象文本 → 模型；文本为空时返回 null
	 */
	public <E> E parseObject(String json, Class<E> cls) {
		if (StringUtils2.isEmpty(json)) {
			return null;
		}
		return gson(cls).fromJson(json, cls);
	}

	/**
	 * 模型自带的格式化工具（如 DecimalFormat 字段）不是 JSON 数据，跳过
	 */
	private Gson gson(final Class<?> cls) {
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Compared against the class passed to parseList or parseObject, so only fields
				// within that class's own hierarchy can count as hidden.
				return parseMode == MODE_SUBCLASS_FIELDS && isHidden(cls, f.getDeclaringClass(), f.getName());
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return Format.class.isAssignableFrom(clazz);
			}
		}).create();
	}

	/**
	 * 字段是否被 cls 到 declaringClass 之间的某个子类的同名字段遮住
	 */
	private static boolean isHidden(Class<?> cls, Class<?> declaringClass, String name) {
		// Fields of unrelated classes, such as nested models, are never treated as hidden.
		if (!declaringClass.isAssignableFrom(cls)) {
			return false;
		}
		// Walks from cls up to, but not including, declaringClass. Example: B extends A and both
		// declare name. For A.name the walk checks B, finds name and skips the field. For B.name
		// the loop ends at once, so B's field is kept.
		for (Class<?> c = cls; c != null && c != declaringClass; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
