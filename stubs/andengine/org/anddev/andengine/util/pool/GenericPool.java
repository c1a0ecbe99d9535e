// Stand-in for AndEngine GLES1's GenericPool: keeps recycled items and hands them out again before allocating new ones.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();
	private int mUnrecycledCount;

	public GenericPool() { }

	public GenericPool(final int pInitialSize) { batchAllocatePoolItems(pInitialSize); }

	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(final T pItem) { }

	protected void onHandleObtainItem(final T pItem) { }

	public synchronized int getUnrecycledCount() { return mUnrecycledCount; }

	public synchronized int getAvailableItemCount() { return mAvailableItems.size(); }

	public synchronized void batchAllocatePoolItems(final int pCount) {
		for (int i = 0; i < pCount; i++) mAvailableItems.add(onAllocatePoolItem());
	}

	public synchronized T obtainPoolItem() {
		final T item = mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.remove(mAvailableItems.size() - 1);
		onHandleObtainItem(item);
		mUnrecycledCount++;
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) throw new IllegalArgumentException("Cannot recycle null item!");
		onHandleRecycleItem(pItem);
		mAvailableItems.add(pItem);
		// The count can drop below zero here without notice; AndEngine logs an error when more
		// items are recycled than obtained.
		mUnrecycledCount--;
	}
}
