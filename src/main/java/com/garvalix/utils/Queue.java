package com.garvalix.utils;

import java.util.Collection;

/**
 * Declares the java.util.Queue methods on its own type without extending java.util.Queue, so the
 * two types cannot be used in place of each other.
 */
public interface Queue<E> extends Collection<E> {
    /**
     * Adds an element <code>e</code> to <code>this</code> Queue.
     *
     * @see java.util.Queue#add(Object)
     */
    @Override
    boolean add(E e);

    /**
     * Retrieves but does not remove head of <code>this</code> Queue.
     *
     * @see java.util.Queue#element()
     */
    E element();

    /**
     * Adds an element to <code>this</code> Queue.
     *
     * @see java.util.Queue#offer(Object)
     */
    boolean offer(E e);

    /**
     * Retrieves but does not remove head of <code>this</code> Queue.
     *
     * @see java.util.Queue#peek()
     */
    E peek();

    /**
     * Retrieves and removes head of <code>this</code> Queue.
     *
     * @see java.util.Queue#poll()
     */
    E poll();

    /**
     * Retrieves and removes head of <code>this</code> Queue.
     *
     * @see java.util.Queue#remove()
     */
    E remove();
}
