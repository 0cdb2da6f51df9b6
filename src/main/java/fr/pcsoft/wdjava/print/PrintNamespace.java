/*
 * Package-private class that declares no fields, constructors or methods.
 */
package fr.pcsoft.wdjava.print;

@SuppressWarnings( "unused" )
class PrintNamespace
{
}
