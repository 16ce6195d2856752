package model

/** An element known by its name. */
interface NamedElement {
    val name: String
}
