package de.obterel.keple.sprite;

import com.badlogic.gdx.utils.Array;

/**
 * Holds entities of one kind so they can be hidden or shown together.
 */
public final class EntityGroup<T extends Entity> {
    public Array<T> items;

    public EntityGroup() {
        this.items = new Array<T>();
    }

    public final void add(T item) {
        items.add(item);
    }

    public final void setAllHidden(boolean hidden) {
        for (int i = 0, len = items.size; i < len; i++)
            items.get(i).setHidden(hidden);
    }
}
