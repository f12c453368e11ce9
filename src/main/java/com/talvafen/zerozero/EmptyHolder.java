/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.talvafen.zerozero;

class EmptyHolder
{
}
