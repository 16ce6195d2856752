/*
 * Groups the cache's data access objects behind one Room database type. Each abstract method hands
 * back one DAO, for card profiles, map, FAQ, sync, banners or news, and callers reach every table
 * through an instance of this class.
 */
package ru.cyvezo.transport.cache;

import androidx.room.RoomDatabase;

import ru.cyvezo.transport.cache.banner.BannerDao;
import ru.cyvezo.transport.cache.cardprofile.CardProfileDao;
import ru.cyvezo.transport.cache.faq.FaqDao;
import ru.cyvezo.transport.cache.map.MapDao;
import ru.cyvezo.transport.cache.news.NewsDao;
import ru.cyvezo.transport.cache.sync.SyncDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract CardProfileDao cardProfileDao();
    public abstract MapDao mapDao();
    public abstract FaqDao faqDao();
    public abstract SyncDao syncDao();
    public abstract BannerDao bannerDao();
    public abstract NewsDao newsDao();
}
