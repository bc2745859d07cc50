package com.jalriza.main.dowater.entity.collect;

import com.jalriza.main.dowater.entity.base.DataOuter;

/**
 * 收藏的分页数据
 */
public class CollectionOuter extends DataOuter<Collection> {
}
