package fiba.tv.livebasketball.adapters

// Types of cells in a list.
enum class CellType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinals compared
     * or stored.
     */
    HEADER,  // Represents a header cell.
    NORMAL,  // Represents a normal cell.
    FOOTER   // Represents a footer cell.
}
