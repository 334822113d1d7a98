package de.obterel.keple.sprite;

import com.badlogic.gdx.utils.a_2;

/**
 * Holds entities of one kind so they can be selected or deselected together.
 */
public final class EntityGroup<T extends Entity> {
    public a_2<T> items;

    public EntityGroup() {
        this.items = new a_2<T>();
    }

    public final void add(T item) {
        items.a(item);
    }

    public final void selectAll(boolean selected) {
        for (int i = 0, len = items.b; i < len; i++)
            items.a(i).setSelected(selected);
    }
}
