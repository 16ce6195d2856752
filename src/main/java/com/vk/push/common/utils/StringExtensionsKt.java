/*
 * Maps a string to a constant of the enum type of defaultEnum, and returns defaultEnum when the
 * name matches no constant.
 */
package com.vk.push.common.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Intrinsics;

public final class StringExtensionsKt {
  public static final <T extends Enum<T>> T toEnum(String $this$toEnum, T defaultEnum) {
    Intrinsics.checkNotNullParameter($this$toEnum, "<this>");
    Intrinsics.checkNotNullParameter(defaultEnum, "defaultEnum");
    try {
      // Body of a reified inline function; only callable when inlined.
      Intrinsics.throwUndefinedForReified();
      throw null;
    } catch (IllegalArgumentException ignored) {
      return defaultEnum;
    }
  }
}
