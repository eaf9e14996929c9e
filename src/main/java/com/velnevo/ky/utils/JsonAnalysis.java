package com.velnevo.ky.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.User;

import java.lang.reflect.Type;

/**
 * Turns reply text into entities with Gson. Every method returns null when the text does not
 * parse into the wanted shape.
 */
public class JsonAnalysis {

	/**
	 * Sets BaseActivity.user from the "data" of the login reply.
	 */
	public static void analysisUser(String body) {
		User user = analysisJson(body, User.class, "data");
		if (user != null) {
			BaseActivity.user = user;
		}
	}

	/**
	 * The whole text as type, e.g. a List given by a TypeToken.
	 */
	public static <T> T analysisJson(String json, Type type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The value under key of the JSON object json, as type.
	 */
	public static <T> T analysisJson(String json, Type type, String key) {
		try {
			return new Gson().fromJson(getValue(json, key), type);
		} catch (JsonParseException | IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The value under key of the JSON object json, as clazz.
	 */
	public static <T> T analysisJson(String json, Class<T> clazz, String key) {
		try {
			return new Gson().fromJson(getValue(json, key), clazz);
		} catch (JsonParseException | IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Throws IllegalStateException when json is not an object; a missing key gives null.
	 */
	private static JsonElement getValue(String json, String key) {
		return JsonParser.parseString(json).getAsJsonObject().get(key);
	}
}
