package de.obterel.keple.state;

/**
 * Objects that create other Objects.
 * @param <T> the class that gets created
 */
public interface Factory<T>
{
    /**
     * Instanciates a new object.
     * @return the new object
     */
    public T create();
}
