package com.cyvonix.utils;

/** HomeFragment 只创建它，不调用任何成员 */
public class ImageLoader {
}
