/*
 * Packs the arguments of a remove-not-actual call into a one-argument function that is later
 * invoked with a Continuation. invoke switches on kind and calls the matching static bridge on
 * BannerDao_Impl, FaqDao_Impl or NewsDao_Impl.
 */
package ru.cyvezo.transport.cache.banner;

import java.util.List;

import kotlin.coroutines.Continuation;

import ru.cyvezo.transport.cache.faq.FaqDao_Impl;
import ru.cyvezo.transport.cache.news.NewsDao_Impl;

import kotlin.jvm.functions.Function1;

public final class DaoDispatchLambda implements Function1 {
   public final int kind;
   public final Object target;
   public final List items;
   public final int firstInt;
   public final int secondInt;
   public final String language;

   /**
    * The last parameter becomes kind: 0 means banners, 1 means FAQ, and any other value means
    * news. target must be an instance of the matching DAO, otherwise the cast in invoke throws
    * ClassCastException.
    */
   public DaoDispatchLambda(Object _this, List banners, int mapUid, int lUid, String language, int id) {
      this.kind = id;
      this.target = _this;
      this.items = banners;
      this.firstInt = mapUid;
      this.secondInt = lUid;
      this.language = language;
   }

   // kind selects the DAO whose transaction body is run
   @Override
   public final Object invoke(Object continuation) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            return BannerDao_Impl.callRemoveAllNotActualBanners((BannerDao_Impl) target, items, firstInt, secondInt, language, (Continuation) continuation);
         case 1:
            return FaqDao_Impl.callRemoveAllNotActual((FaqDao_Impl) target, items, firstInt, secondInt, language, (Continuation) continuation);
         default:
            return NewsDao_Impl.callRemoveAllNotActual((NewsDao_Impl) target, items, firstInt, secondInt, language, (Continuation) continuation);
      }
   }
}
