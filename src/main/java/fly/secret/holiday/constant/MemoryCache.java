/*
 * Caches bitmaps by string id behind soft references in a synchronized, access-ordered map, so the
 * garbage collector may reclaim them under memory pressure.
 */
package fly.secret.holiday.constant;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:内存缓存功能
 */
public class MemoryCache {
	/**
	 * 构建一个同步节点缓存
	 */
	private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(10,1.5f,true));
	/**
	 * @param id
	 * @return
	 * Description:如果映射不包含此键的映射关系，则为 null。
	 */
	public Bitmap get(String id) {
		if (!cache.containsKey(id)) {
			return null;
		}else{
			SoftReference<Bitmap> ref=cache.get(id);
			// Null here means the entry existed but its bitmap was already reclaimed.
			return ref.get();
		}
	}
	/**
	 * @param id
	 * @param bitmap
	 * Description:往内存添加缓存信息
	 */
	public void put(String id,Bitmap bitmap) {
		// Replaces any entry for the same id.
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}
	/**
	 * Description:清除内存
	 */
	public void clear(){
		cache.clear();
	}

}
